precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float temperature;
uniform float tint;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	vec3 warm = c.rgb + vec3(0.1, 0.05, -0.1) * temperature;
	warm.g += tint * 0.1;
	gl_FragColor = vec4(clamp(warm, 0.0, 1.0), c.a);
}
