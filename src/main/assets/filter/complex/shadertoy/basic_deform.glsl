precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 p = uv - 0.5;
	float r = length(p);
	float a = atan(p.y, p.x) + 0.3 * sin(iGlobalTime + r * 6.0);
	gl_FragColor = texture2D(sTexture, vec2(cos(a), sin(a)) * r + 0.5);
}
